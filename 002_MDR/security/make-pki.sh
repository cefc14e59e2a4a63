#!/bin/sh
# Makes a small PKI for the security classes (SOMA.security.*) in the folder given (default pki/):
#   ca.crt ca.key                the CA (C=IT, O=IngBo, CN=SOMA CA)
#   mario.epf                    Mario Rossi's profile (PKCS#12 key store, password mariopass)
#   luigi.epf                    Luigi Bianchi's profile (password luigipass), revoked in the CRL
#   profili/somauser1, somauser2 role profiles: their certificates name the roles Amministratore and
#                                Operatore (subjectAltName email), passwords PROFILE_PASSWORD_1 and _2
#   directory/                   the directory: the certificates and the CA's CRL (ca.crl)
#   ca-bag.p7b                   the certificates and the CRL as one PKCS#7 list
set -e
D=${1:-pki}; mkdir -p "$D/profili" "$D/directory"; cd "$D"
DAYS=7300
printf '[ca]\ndefault_ca=soma\n[soma]\ndatabase=index.txt\ndefault_md=sha256\ndefault_crl_days=%s\n' $DAYS > ca.cnf
: > index.txt
openssl req -x509 -newkey rsa:2048 -nodes -keyout ca.key -out ca.crt -days $DAYS -subj "/C=IT/O=IngBo/CN=SOMA CA" 2>/dev/null
user() { # file, common name, password, extra extension
  openssl req -newkey rsa:2048 -nodes -keyout u.key -out u.csr -subj "/C=IT/O=IngBo/CN=$2" 2>/dev/null
  printf 'keyUsage=digitalSignature,keyEncipherment\n%s\n' "$4" > u.ext
  openssl x509 -req -in u.csr -CA ca.crt -CAkey ca.key -set_serial "0x$(openssl rand -hex 8)" -days $DAYS -extfile u.ext -out "directory/$(basename $1).crt" 2>/dev/null
  openssl pkcs12 -export -inkey u.key -in "directory/$(basename $1).crt" -certfile ca.crt -name "$2" -out "$1" -passout "pass:$3"
  rm u.key u.csr u.ext
}
user mario.epf "Mario Rossi" mariopass ""
user luigi.epf "Luigi Bianchi" luigipass ""
user profili/somauser1 "Soma User 1" PROFILE_PASSWORD_1 "subjectAltName=email:Amministratore"
user profili/somauser2 "Soma User 2" PROFILE_PASSWORD_2 "subjectAltName=email:Operatore"
cp ca.crt directory/
openssl ca -config ca.cnf -keyfile ca.key -cert ca.crt -revoke directory/luigi.epf.crt 2>/dev/null
openssl ca -config ca.cnf -keyfile ca.key -cert ca.crt -gencrl -out directory/ca.crl 2>/dev/null
openssl crl2pkcs7 -in directory/ca.crl -certfile directory/mario.epf.crt -certfile directory/luigi.epf.crt -outform DER -out ca-bag.p7b
rm -f index.txt* ca.cnf
